/*
 * Builds the error responses that the services return on rejection.
 */
package company.tap.commondependencies.Errors;

import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
class ErrorServices implements IErrorServices
{
    @Override
    public ResponseEntity<Object> Error(String code, String name, String description, HttpStatus status)
    {
        // The body is a map with keys code, error and description; Map.of throws
        // NullPointerException if any argument is null.
        return new ResponseEntity<>(Map.of("code", code, "error", name, "description", description), status);
    }
}
