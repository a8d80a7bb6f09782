// Stand-in for Glide's entry point under its minified name: t is with, q load, z0 into; hands on to Glide.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.Target;

public final class b_2 {

    public static Manager t(Context context) {
        return new Manager(Glide.with(context));
    }

    public static final class Manager {

        private final RequestManager manager;

        Manager(RequestManager manager) {
            this.manager = manager;
        }

        public Builder q(Integer resourceId) {
            return new Builder(manager.load(resourceId));
        }
    }

    public static final class Builder {

        private final RequestBuilder<Drawable> request;

        Builder(RequestBuilder<Drawable> request) {
            this.request = request;
        }

        public void z0(Target<Drawable> target) {
            request.into(target);
        }
    }
}
