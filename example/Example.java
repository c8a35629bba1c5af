// A caller of the library; see the README for how to run it.
import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import company.tap.commondependencies.Currency.ICurrencyServices;
import company.tap.commondependencies.Headers.IHeaderService;
import company.tap.commondependencies.Operator.IOperatorService;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.http.HttpHeaders;

/**
 * Builds a Spring context over the library's package and runs one header check, one currency
 * lookup and one operator check, printing each result.
 */
public class Example
{
    /**
     * Reads args as HMAC key, API key, merchant id, country code and operator key, in that order.
     */
    public static void main(String[] args)
    {
        var context = new AnnotationConfigApplicationContext("company.tap.commondependencies");
        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", "Bearer " + args[1]);
        headers.set("livemode", "false");
        headers.set("merchant_id", args[2]);
        // The token carries the same API key and merchant id as the headers and is signed with
        // args[0], the key later passed to ValidateHeaders.
        headers.set("session_token", JWT.create().withClaim("api_key", args[1]).withClaim("merchant_id", args[2]).sign(Algorithm.HMAC256(args[0])));
        var rejection = context.getBean(IHeaderService.class).ValidateHeaders(headers, false, args[0]);
        System.out.println("headers: " + (rejection == null ? "valid" : rejection.getBody()));
        var currency = context.getBean(ICurrencyServices.class).getCurrencyByCountryIso2(args[3]);
        System.out.println("currency: " + (currency == null ? "none" : currency.code + " " + currency.name));
        // Passing true, true demands a live operator whose merchant id is 1300; a null result
        // means accepted.
        rejection = context.getBean(IOperatorService.class).ValidateOperatorByKey(args[4], true, true);
        System.out.println("operator: " + (rejection == null ? "valid" : rejection.getBody()));
        context.close();
    }
}
