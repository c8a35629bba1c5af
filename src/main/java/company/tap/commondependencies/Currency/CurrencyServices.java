/*
 * Fetches currency records from a common REST service whose base URL is read once at construction.
 * Lookups by code and by id each build a GET request with a JSON content type, send it through the
 * shared RestAPI client and deserialize the body into Currency. Any exception from the call or the
 * mapping is swallowed and returned as null, so callers must null-check the result.
 */
package company.tap.commondependencies.Currency;

import company.tap.commondependencies.Helpers.DataUtilities;
import company.tap.commondependencies.Helpers.RestAPI;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;

@Service
class CurrencyServices implements ICurrencyServices
{

    /**
     * Paths are appended to this prefix directly, so it must end with a slash for "currency/..."
     * to form a valid URL.
     */
    private final String CommonApi;

    CurrencyServices()
    {
        CommonApi=  DataUtilities.getInstance().getUrlCommonUtilities();
    }

    private Currency getCurrency(String Code)
    {
        try
        {
            HttpHeaders headersCA = new HttpHeaders();
            headersCA.setContentType(MediaType.APPLICATION_JSON);
            HttpEntity<String> entity = new HttpEntity<>(headersCA);
            // For Code "KWD" this requests CommonApi + "currency/iso/KWD"; any exception leads to
            // the null below.
            return RestAPI.getInstance().exchange(CommonApi+"currency/iso/"+Code, HttpMethod.GET, entity, Currency.class).getBody() ;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    @Override
    public Currency getCurrencyByCountryIso2(String CountryCode)
    {
        // Both by-code lookups share getCurrency, so the given code goes to the currency/iso/ path
        // unchanged.
        return getCurrency(CountryCode);
    }

    @Override
    public Currency getCurrencyByCurrencyCode(String CurrencyCode)
    {
        return getCurrency(CurrencyCode);
    }

    @Override
    public Currency getCurrencyById(String CurrencyId)
    {
        try
        {
            HttpHeaders headersCA = new HttpHeaders();
            headersCA.setContentType(MediaType.APPLICATION_JSON);
            HttpEntity<String> entity = new HttpEntity<>(headersCA);
            // Id lookups use the currency/{id} path instead of currency/iso/.
            return RestAPI.getInstance().exchange(CommonApi+"currency/"+CurrencyId, HttpMethod.GET, entity, Currency.class).getBody() ;
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
