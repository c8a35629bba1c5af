/*
 * Turns an error code, name, description and HTTP status into a response entity.
 */
package company.tap.commondependencies.Errors;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public interface IErrorServices
{
    ResponseEntity<Object> Error(String code, String name, String description, HttpStatus status);
}
