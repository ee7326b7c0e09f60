/*
 * Data holder for app key, secret, token, user id and status (default -1).
 */
package app.conf.listener;

public class AuthInfo extends BaseInfo {

    public String appKey = null;
    public int status = -1;
    public String appSecret = null;
    public String accessToken = null;
    public String userId = null;

}
