/*
 * Adds nothing to TitleBackActivity, so only its label sets it apart.
 */
package com.minebex.mpvideo.activity;

public class ReturnPasswordActivity extends TitleBackActivity {
}
