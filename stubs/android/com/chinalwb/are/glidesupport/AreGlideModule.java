// Stand-in: an empty @GlideModule so that Glide's annotation processor generates GlideApp in this package.
package com.chinalwb.are.glidesupport;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class AreGlideModule extends AppGlideModule {
}
