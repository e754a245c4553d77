/*
 * Stand-in for the OkHttp 3 copy inside the app's network library (com.suny.libs), which no
 * registry serves: a thin wrapper that hands on to the real okhttp3 class.
 */
package com.suny.libs.okhttp.okhttp3;

public final class MultipartBody extends RequestBody {

    public static final MediaType FORM = MediaType.parse("multipart/form-data");

    private MultipartBody(okhttp3.MultipartBody real) {
        super(real);
    }

    public static final class Builder {

        private final okhttp3.MultipartBody.Builder real = new okhttp3.MultipartBody.Builder();

        public Builder setType(MediaType type) {
            real.setType(type.real);
            return this;
        }

        public Builder addFormDataPart(String name, String value) {
            real.addFormDataPart(name, value);
            return this;
        }

        public Builder addFormDataPart(String name, String filename, RequestBody body) {
            real.addFormDataPart(name, filename, body.real);
            return this;
        }

        public MultipartBody build() {
            return new MultipartBody(real.build());
        }
    }
}
