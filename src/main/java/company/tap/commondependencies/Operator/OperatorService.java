/*
 * Fetches an operator by key from the common-utilities service and checks it. Lookup failures of
 * any kind become null, which ValidateOperatorByKey reports as not found; its checks run in order,
 * and the first failure returns a 401 built through the error service, while null means accepted.
 */
package company.tap.commondependencies.Operator;

import company.tap.commondependencies.Errors.Errors;
import company.tap.commondependencies.Errors.IErrorServices;
import company.tap.commondependencies.Helpers.DataUtilities;
import company.tap.commondependencies.Helpers.RestAPI;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
class OperatorService implements IOperatorService
{
    final IErrorServices _errorServices;

    private final String CommonApi;

    public OperatorService(IErrorServices _errorServices)
    {
        this._errorServices = _errorServices;
        // The base URL is read once here, so a later change to the system property reaches only
        // new instances.
        CommonApi = DataUtilities.getInstance().getUrlCommonUtilities();
    }

    @Override
    public PrivateOperator GetOperatorInfoByKey(String Key)
    {
        try
        {
            return RestAPI.getInstance().getForObject(CommonApi+"operator/key/"+Key, PrivateOperator.class);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    @Override
    public ResponseEntity<Object> ValidateOperatorByKey(String Key, boolean tap, boolean live)
    {
        PrivateOperator operator = GetOperatorInfoByKey(Key);
        if(operator==null)
        {
            return unauthorized("Operator not found");
        }
        if(operator.live_mode!=live)
        {
            return unauthorized("Operator live mode doesnt match");
        }
        if(tap && !"1300".equals(operator.merchant_id))
        {
            return unauthorized("Operator is not authorized");
        }
        return null;
    }

    private ResponseEntity<Object> unauthorized(String description)
    {
        return _errorServices.Error(Errors.Invalid_API_Key.getCode(), Errors.Invalid_API_Key.toString(), description, HttpStatus.UNAUTHORIZED);
    }
}
