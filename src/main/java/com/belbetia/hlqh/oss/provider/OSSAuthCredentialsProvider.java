/*
 * Each call opens a new POST connection with 15-second connect and read timeouts, and parses the
 * JSON body with Gson into a TokenResponse. It converts the response into an OSSFederationToken.
 * Any connection or parse failure, and any answer without status "200" and data, becomes a
 * ClientException. The SDK then fails the request instead of using an unusable token.
 */
package com.belbetia.hlqh.oss.provider;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.belbetia.hlqh.oss.response.TokenResponse;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches temporary object-store credentials from the app server's token URL, sending the user's
 * session in the user_id and session_id headers. The SDK calls getFederationToken off the main
 * thread whenever its cached token is missing or about to expire.
 */
public class OSSAuthCredentialsProvider extends OSSFederationCredentialProvider {

    private final String authServerUrl;
    private final String userId;
    private final String sessionId;

    public OSSAuthCredentialsProvider(String authServerUrl, String userId, String sessionId) {
        this.authServerUrl = authServerUrl;
        this.userId = userId;
        this.sessionId = sessionId;
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        TokenResponse response;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(authServerUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("user_id", userId);
            conn.setRequestProperty("session_id", sessionId);
            // The reader is closed and the connection disconnected in finally, even when Gson
            // throws partway through the body.
            try (Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8")) {
                response = new Gson().fromJson(reader, TokenResponse.class);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            throw new ClientException("cannot get a token from " + authServerUrl, e);
        }
        // A null response covers an empty body, for which Gson returns null instead of throwing.
        if (response == null || !"200".equals(response.getStatus()) || response.getData() == null) {
            throw new ClientException("no token: " + (response == null ? "empty answer" : response.getMessage()));
        }
        TokenResponse.DataBean data = response.getData();
        // The expiration is passed as the string the server sent; its expected format is the one
        // noted on DataBean.
        return new OSSFederationToken(data.getAccessKeyId(), data.getAccessKeySecret(),
                data.getSecurityToken(), data.getExpiration());
    }
}
