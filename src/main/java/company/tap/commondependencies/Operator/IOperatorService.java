/*
 * Contract for finding an operator by key and validating a key with tap and live flags.
 */
package company.tap.commondependencies.Operator;

import org.springframework.http.ResponseEntity;

public interface IOperatorService
{
    PrivateOperator GetOperatorInfoByKey(String Key);
    ResponseEntity<Object> ValidateOperatorByKey(String Key, boolean tap,boolean live);
}
