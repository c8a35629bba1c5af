/*
 * Parses caller identity headers into ApiHeaders and checks them against a signed session token.
 * ValidateHeaders first runs GetHeaderData. If the required headers are present, it verifies the
 * session_token JWT with an HMAC secret and decodes the token's payload into a second ApiHeaders.
 * validateSession then compares the two. Validation returns null when everything matches and
 * otherwise returns an error response built by the injected IErrorServices, so a null result means
 * success.
 */
package company.tap.commondependencies.Headers;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.DecodedJWT;

import company.tap.commondependencies.ApiModels.ApiHeaders;
import company.tap.commondependencies.Errors.Errors;
import company.tap.commondependencies.Errors.IErrorServices;
import company.tap.commondependencies.Helpers.ObjMapper;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
class HeaderService implements IHeaderService
{
    /**
     * Builds every error response this class returns.
     */
    final IErrorServices _errorServices;

    public HeaderService(IErrorServices _errorServices)
    {
        this._errorServices = _errorServices;
    }

    @Override
    public ApiHeaders GetHeaderData(HttpHeaders request)
    {
        try
        {
            ApiHeaders headers = new ApiHeaders();
            // Expected as "scheme value", so "Bearer abc" gives "abc"; a value without a space
            // throws an index exception, which the catch turns into null.
            String auth = request.getFirst("Authorization");
            // Authorization, livemode, merchant_id and session_token are required: a missing one
            // makes the whole result null, which ValidateHeaders reports as missing header values.
            if(auth==null){
                return null;
            }
            auth=auth.replace("'","");
            String [] authParts = auth.split(" ");
            headers.authorization=authParts[1];

            String langCode = request.getFirst("lang_code");
            if(langCode != null) {
                langCode = langCode.replace("'", "");
            }

            headers.lang_code=langCode;

            String liveMode = request.getFirst("livemode");
            if(liveMode==null){
                return null;
            }

            liveMode=liveMode.replace("'","");
            // After single quotes are stripped, only an exact lowercase "true" counts as live, so
            // "'true'" is true but "True" is false.
            headers.live_mode= liveMode.equals("true");

            String merchantId = request.getFirst("merchant_id");
            if(merchantId==null){
                return null;
            }
            merchantId=merchantId.replace("'","");
            headers.merchant_id=merchantId;

            String sessionToken = request.getFirst("session_token");
            if(sessionToken==null){
                return null;
            }
            sessionToken=sessionToken.replace("'","");
            headers.session_token=sessionToken;

            String permissions = request.getFirst("permissions");
            if(permissions!=null){
                // Converts a single-quoted list into JSON, so ['read','write'] becomes
                // ["read","write"] and parses to a two-element array; that JSON text is also kept
                // in permission.
                permissions=permissions.replace("'","\"");
                System.out.print(permissions);
                headers.permissions=ObjMapper.getInstance().readValue(permissions, String[].class);
                headers.permission=permissions;
            }

            String channelId = request.getFirst("channel_id");
            if(channelId!=null) {
                channelId= channelId.replace("'","");
            }
            headers.channel_id=channelId;

            String networkId= request.getFirst("network_id");
            if(networkId!=null) {
                networkId= networkId.replace("'","");
            }
            headers.network_id=networkId;

            String terminalId= request.getFirst("terminal_id");
            if(terminalId!=null) {
                terminalId= terminalId.replace("'","");
            }
            headers.terminal_id=terminalId;

            String customer_checked=request.getFirst("customer_checked");
            // An absent value or anything other than "true" gives false; unlike the other headers,
            // quotes are not stripped here.
            headers.customer_checked=(customer_checked != null && customer_checked.equals("true"));
            return headers;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Verifies the token signature with HMAC-SHA256 over the secret's ASCII bytes, allowing one
     * second of clock leeway, then maps the payload claims onto ApiHeaders; a badly signed,
     * expired or malformed token yields null.
     */
    ApiHeaders GetSessionHeaderData(String Session,String JWTSecretKey)
    {
        byte[] byteSecret = JWTSecretKey.getBytes(StandardCharsets.US_ASCII);
        try {
            Algorithm algorithm = Algorithm.HMAC256(byteSecret);
            JWTVerifier verifier = JWT.require(algorithm).acceptLeeway(1).build();
            DecodedJWT jwt = verifier.verify(Session);
            // JWT segments are base64url encoded
            byte[] payload = Base64.getUrlDecoder().decode(jwt.getPayload());
            return ObjMapper.getInstance().readValue(new String(payload), ApiHeaders.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ResponseEntity<Object> ValidateHeaders(HttpHeaders httpHeaders,boolean tap,String JWTSecretKey)
    {
        ApiHeaders headers = GetHeaderData(httpHeaders);
        if(headers!=null)
        {
            ApiHeaders sessionHead = GetSessionHeaderData(headers.session_token, JWTSecretKey);
            return validateSession(tap, headers, sessionHead);
        }
        return _errorServices.Error(Errors.Headers_values_missing.getCode(), Errors.Headers_values_missing.toString(), "Header values are missing", HttpStatus.BAD_REQUEST);

    }

    private ResponseEntity<Object> validateSession(boolean tap, ApiHeaders headers, ApiHeaders sessionHead) {
        // A null session means the token failed verification or decoding.
        if(sessionHead==null)
        {
            return _errorServices.Error(Errors.Invalid_API_Key.getCode(), Errors.Invalid_API_Key.toString(), "Invalid session token", HttpStatus.UNAUTHORIZED);
        }
        // The token's api_key must match the Authorization value and its merchant_id must match
        // the merchant_id header; the first mismatch returns 401.
        if(!sessionHead.api_key.equals(headers.authorization))
        {
            return _errorServices.Error(Errors.Invalid_API_Key.getCode(), Errors.Invalid_API_Key.toString(), "Api key doesnt match with session token", HttpStatus.UNAUTHORIZED);
        }
        if(!sessionHead.merchant_id.equals(headers.merchant_id))
        {
            return _errorServices.Error(Errors.Invalid_API_Key.getCode(), Errors.Invalid_API_Key.toString(), "Api key doesnt match with merchant id", HttpStatus.UNAUTHORIZED);
        }

        // When tap is set, the session's merchant must also be exactly "1300".
        if(tap) {
            if (!sessionHead.merchant_id.equals("1300")) {
                return _errorServices.Error(Errors.Invalid_API_Key.getCode(), Errors.Invalid_API_Key.toString(), "Api key is not authorized", HttpStatus.UNAUTHORIZED);
            }
        }

         return null;
    }

    @Override
    public ResponseEntity<Object> ValidateHeaders(HttpHeaders httpHeaders,boolean tap)
    {
        ApiHeaders headers = GetHeaderData(httpHeaders);
        if(headers!=null)
        {
            // Same flow as the overload above, but the secret is a fixed built-in string instead
            // of one supplied by the caller.
            ApiHeaders sessionHead = GetSessionHeaderData(headers.session_token, "JWT_SECRET_KEY_PLACEHOLDER");
            return validateSession(tap, headers, sessionHead);
        }
        return _errorServices.Error(Errors.Headers_values_missing.getCode(), Errors.Headers_values_missing.toString(), "Header values are missing", HttpStatus.BAD_REQUEST);

    }
}
