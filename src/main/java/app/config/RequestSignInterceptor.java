package app.config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs every app-server request. It adds {@code timestamp} (seconds) and {@code nonce}, then
 * {@code sign} = lower-case hex MD5 of all parameters sorted by name, joined as
 * "k1=v1&k2=v2..." (raw values), followed by {@link AppConfig#signSalt}. Form bodies carry the
 * three fields in the body and are signed over the form fields; other requests (uploads) carry
 * them in the query and are signed over the query parameters.
 */
public class RequestSignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        TreeMap<String, String> params = new TreeMap<>();
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            FormBody.Builder builder = new FormBody.Builder();
            for (int i = 0; i < body.size(); i++) {
                params.put(body.name(i), body.value(i));
                builder.add(body.name(i), body.value(i));
            }
            builder.add("timestamp", timestamp).add("nonce", nonce).add("sign", sign(params));
            request = request.newBuilder().method(request.method(), builder.build()).build();
        } else {
            HttpUrl url = request.url();
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
            url = url.newBuilder().addQueryParameter("timestamp", timestamp)
                    .addQueryParameter("nonce", nonce)
                    .addQueryParameter("sign", sign(params)).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }

    /** MD5 hex of the sorted "k=v" pairs joined by "&", followed by the salt. */
    public static String sign(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        sb.append(AppConfig.signSalt);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
