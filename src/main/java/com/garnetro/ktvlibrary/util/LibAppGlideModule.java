/*
 * Empty annotated module whose presence makes Glide generate the GlideApp API.
 */
package com.garnetro.ktvlibrary.util;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class LibAppGlideModule extends AppGlideModule {

}
