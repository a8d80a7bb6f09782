package net;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import zh.a0_2;

/**
 * Provides a lazily created HTTP client configured with the default timeouts and redirect settings.
 */
public abstract class HttpClientProvider {

    public static class OkHttpClientBuilder extends HttpClientProvider {

        private volatile a0_2 client;

        @NonNull
        public a0_2 getClient() {
            //Lazy creation of http client
            if (client == null) {
                a0_2.a_2 builder = new a0_2.a_2();
                // The three durations are 20, 30 and 20 seconds.
                client = builder
                        .e(20L, TimeUnit.SECONDS)
                        .M(30L, TimeUnit.SECONDS)
                        .N(20L, TimeUnit.SECONDS)
                        .g(true)
                        .h(true)
                        .c();
            }
            return client;
        }
    }
}
