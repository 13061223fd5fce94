/*
 * A TitleBackActivity with nothing added; only its label differs.
 */
package com.minebex.mpvideo.activity;

public class ReplacePower extends TitleBackActivity {
}
