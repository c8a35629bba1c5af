/*
 * Plain holder for request header values with public mutable fields; live_mode and
 * customer_checked are booleans and permissions is an array of strings.
 */
package company.tap.commondependencies.ApiModels;

public class ApiHeaders
{
    public String authorization;
    public String lang_code;
    public boolean live_mode;
    public String merchant_id;
    public String session_token;
    public String[] permissions;
    public String permission;
    public String channel_id;
    public String network_id;
    public String terminal_id;
    public boolean customer_checked;
    public String api_key;
}
