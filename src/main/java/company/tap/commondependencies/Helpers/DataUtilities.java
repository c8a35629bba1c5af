/*
 * Shared instance supplying the common-utilities base URL.
 */
package company.tap.commondependencies.Helpers;

public class DataUtilities
{
    private static final DataUtilities instance = new DataUtilities();

    public static DataUtilities getInstance()
    {
        return instance;
    }

    public String getUrlCommonUtilities()
    {
        // Reread on each call; callers append paths directly, so the value needs a trailing slash.
        return System.getProperty("common_utilities_url", "http://localhost:8090/");
    }
}
