/*
 * Empty FileProvider subclass; nothing here overrides FileProvider's behavior.
 */
package com.velvarix.leduobao.provider;

import androidx.core.content.FileProvider;

public class ZFFileProvider extends FileProvider {
}
