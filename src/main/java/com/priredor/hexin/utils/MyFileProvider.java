/*
 * Subclasses the support-library FileProvider with no changes, giving the app a provider class of
 * its own to declare.
 */
package com.priredor.hexin.utils;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
