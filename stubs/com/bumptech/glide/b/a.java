// Stand-in: short name of Glide's AppGlideModule, as the KTV code read back from a built app extends
// it. Hands on to com.bumptech.glide.module.AppGlideModule.
package com.bumptech.glide.b;

import com.bumptech.glide.module.AppGlideModule;

public abstract class a extends AppGlideModule {
}
