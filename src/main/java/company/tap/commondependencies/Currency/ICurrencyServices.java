/*
 * Finds one currency by country code, currency code or id; the tests expect null when nothing
 * matches.
 */
package company.tap.commondependencies.Currency;

public interface ICurrencyServices
{
    Currency getCurrencyByCountryIso2(String CountryCode);
    Currency getCurrencyByCurrencyCode(String CurrencyCode);
    Currency getCurrencyById(String CurrencyId);
}
