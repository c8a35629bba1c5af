/*
 * Contract for reading request headers into ApiHeaders and validating them against the session
 * token, where a null validation result means success.
 */
package company.tap.commondependencies.Headers;

import company.tap.commondependencies.ApiModels.ApiHeaders;

import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;

public interface IHeaderService
{
    ApiHeaders GetHeaderData(HttpHeaders httpHeaders);
    ResponseEntity<Object> ValidateHeaders(HttpHeaders httpHeaders, boolean isUser_API_KEY, String JWTSecretKey);
    ResponseEntity<Object> ValidateHeaders(HttpHeaders httpHeaders, boolean isUser_API_KEY);
}
