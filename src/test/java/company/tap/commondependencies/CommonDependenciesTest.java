/*
 * Exercises the library's services against the stub web API, which is started on a free port
 * before one shared Spring context is built. Beans are fetched by interface, and rejections are
 * checked by status and description. The last test builds its own context pointed at a port where
 * nothing is expected to listen.
 */
package company.tap.commondependencies;

import static org.junit.jupiter.api.Assertions.*;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import company.tap.commondependencies.ApiModels.ApiHeaders;
import company.tap.commondependencies.Currency.ICurrencyServices;
import company.tap.commondependencies.Headers.IHeaderService;
import company.tap.commondependencies.Operator.IOperatorService;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Instant;
import java.util.Map;
import org.junit.jupiter.api.*;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;

class CommonDependenciesTest
{
    static Process stub;
    static AnnotationConfigApplicationContext context;

    @BeforeAll
    static void start() throws Exception
    {
        // Port 0 lets the stub pick a free port; its first output line is that port, and readLine
        // blocks until the stub prints it.
        stub = new ProcessBuilder("java", "stubs/CommonUtilities.java", "0").start();
        String port = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
        // This must be set before the context is built, because OperatorService reads the URL in
        // its constructor.
        System.setProperty("common_utilities_url", "http://localhost:" + port + "/");
        context = new AnnotationConfigApplicationContext("company.tap.commondependencies");
    }

    @AfterAll
    static void stop()
    {
        stub.destroy();
    }

    /**
     * The key signs the token, apiKey and sessionMerchantId become its claims, and merchantId goes
     * to the header; Authorization is fixed as Bearer 'sk_x' and livemode as 'true'.
     */
    static HttpHeaders headers(String merchantId, String key, String apiKey, String sessionMerchantId)
    {
        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", "Bearer 'sk_x'");
        headers.set("livemode", "'true'");
        headers.set("merchant_id", merchantId);
        headers.set("session_token", JWT.create().withClaim("api_key", apiKey).withClaim("merchant_id", sessionMerchantId)
                .withIssuedAt(Instant.now()).sign(Algorithm.HMAC256(key)));
        return headers;
    }

    static void assertRejected(ResponseEntity<Object> response, int status, String description)
    {
        assertEquals(status, response.getStatusCode().value());
        // The body is the map built by ErrorServices, so its description key holds the message.
        assertEquals(description, ((Map<?, ?>) response.getBody()).get("description"));
    }

    @Test
    void headersAreRead()
    {
        IHeaderService headerService = context.getBean(IHeaderService.class);
        HttpHeaders request = headers("'1300'", "k", "sk_x", "1300");
        request.set("permissions", "['read','write']");
        request.set("customer_checked", "true");
        ApiHeaders read = headerService.GetHeaderData(request);
        // Expects the Bearer prefix and single quotes stripped, so Bearer 'sk_x' and '1300' read
        // as sk_x and 1300, and 'true' reads as true.
        assertEquals("sk_x1300", read.authorization + read.merchant_id);
        assertTrue(read.live_mode && read.customer_checked);
        assertArrayEquals(new String[] {"read", "write"}, read.permissions);
        for (String required : new String[] {"Authorization", "livemode", "merchant_id", "session_token"})
        {
            HttpHeaders missing = headers("1300", "k", "sk_x", "1300");
            missing.remove(required);
            // Dropping any one of the four required headers is expected to yield null rather than
            // a partly filled object.
            assertNull(headerService.GetHeaderData(missing), required);
        }
    }

    @Test
    void headersAreValidatedAgainstTheSessionToken()
    {
        IHeaderService headerService = context.getBean(IHeaderService.class);
        // Passes because key, API key and merchant id all agree; the next line shows tap true
        // accepting merchant 1300.
        assertNull(headerService.ValidateHeaders(headers("1400", "k", "sk_x", "1400"), false, "k"));
        assertNull(headerService.ValidateHeaders(headers("1300", "k", "sk_x", "1300"), true, "k"));
        // The overload without a key is expected to verify with this literal key string.
        assertNull(headerService.ValidateHeaders(headers("1400", "JWT_SECRET_KEY_PLACEHOLDER", "sk_x", "1400"), false));
        assertRejected(headerService.ValidateHeaders(new HttpHeaders(), false, "k"), 400, "Header values are missing");
        // Each case below breaks one agreement (signing key, API key claim, merchant claim or the
        // tap merchant rule) and expects its own message.
        assertRejected(headerService.ValidateHeaders(headers("1400", "other", "sk_x", "1400"), false, "k"), 401, "Invalid session token");
        assertRejected(headerService.ValidateHeaders(headers("1400", "k", "sk_y", "1400"), false, "k"), 401, "Api key doesnt match with session token");
        assertRejected(headerService.ValidateHeaders(headers("1400", "k", "sk_x", "1300"), false, "k"), 401, "Api key doesnt match with merchant id");
        assertRejected(headerService.ValidateHeaders(headers("1400", "k", "sk_x", "1400"), true, "k"), 401, "Api key is not authorized");
    }

    @Test
    void currenciesAreLookedUp()
    {
        ICurrencyServices currencies = context.getBean(ICurrencyServices.class);
        // Values come from stubs/data.tsv; the stub serves a currency under its code and under
        // each listed country, and XXX gets a 404.
        assertEquals("KWD", currencies.getCurrencyByCountryIso2("KW").code);
        assertEquals("SAR", currencies.getCurrencyByCurrencyCode("SAR").code);
        assertEquals("USD", currencies.getCurrencyById("3").code);
        assertNull(currencies.getCurrencyByCurrencyCode("XXX"));
    }

    @Test
    void operatorsAreValidatedByKey()
    {
        IOperatorService operators = context.getBean(IOperatorService.class);
        assertEquals("op_2", operators.GetOperatorInfoByKey("sk_live_tap").id);
        assertNull(operators.ValidateOperatorByKey("sk_live_tap", true, true));
        assertNull(operators.ValidateOperatorByKey("sk_live_shop", false, true));
        // sk_test_tap fails on live mode before the merchant check; sk_live_shop passes with tap
        // false but not with tap true.
        assertRejected(operators.ValidateOperatorByKey("sk_test_tap", false, true), 401, "Operator live mode doesnt match");
        assertRejected(operators.ValidateOperatorByKey("sk_live_shop", true, true), 401, "Operator is not authorized");
        // The stub answers 404 and RestTemplate throws, so GetOperatorInfoByKey returns null and
        // the result is Operator not found.
        assertRejected(operators.ValidateOperatorByKey("sk_unknown", false, true), 401, "Operator not found");
    }

    @Test
    void nothingIsFoundWhileTheApiIsDown()
    {
        // A new context is needed for OperatorService to pick up this URL, and both lookups must
        // absorb the connection error.
        System.setProperty("common_utilities_url", "http://localhost:1/");
        var down = new AnnotationConfigApplicationContext("company.tap.commondependencies");
        assertNull(down.getBean(ICurrencyServices.class).getCurrencyByCountryIso2("KW"));
        assertNull(down.getBean(IOperatorService.class).GetOperatorInfoByKey("sk_live_tap"));
    }
}
