// Stand-in: short name of Glide's RequestListener, as the KTV code read back from a built app names
// it. It is com.bumptech.glide.request.RequestListener.
package com.bumptech.glide.request;

public interface e<R> extends RequestListener<R> {
}
