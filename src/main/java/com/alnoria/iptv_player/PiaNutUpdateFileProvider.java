/*
 * Exposes FileProviderBase under its own class name and adds no members.
 */
package com.alnoria.iptv_player;

import unnamed.FileProviderBase;

public final class PiaNutUpdateFileProvider extends FileProviderBase {
}
