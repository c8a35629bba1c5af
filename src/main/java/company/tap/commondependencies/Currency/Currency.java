/*
 * Holds a currency's id, code and name as public mutable fields.
 */
package company.tap.commondependencies.Currency;

public class Currency
{
    public String id;
    public String code;
    public String name;
}
