package com.selvitix.ltw.utility;

import androidx.core.content.FileProvider;

/**
 * The FileProvider under "com.selvitix.ltw.provider" (downloaded documents); a manifest names each
 * provider class once, so this second authority needs a class of its own.
 */
public class DocumentProvider extends FileProvider {
}
