/*
 * Shares one Jackson ObjectMapper across callers.
 */
package company.tap.commondependencies.Helpers;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class ObjMapper
{
    /**
     * Unknown JSON properties are ignored instead of failing, so extra fields in a response don't
     * break mapping.
     */
    private static final ObjectMapper instance = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static ObjectMapper getInstance()
    {
        return instance;
    }
}
