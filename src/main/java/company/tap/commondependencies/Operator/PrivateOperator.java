/*
 * Operator record filled by the key lookup: id, name, merchant id and live flag.
 */
package company.tap.commondependencies.Operator;

public class PrivateOperator
{
    public String id;
    public String name;
    public String merchant_id;
    public boolean live_mode;
}
