/*
 * Adds nothing of its own; all behavior is inherited from TitleBackActivity.
 */
package com.minebex.mpvideo.activity;

public class AddAdminActivity extends TitleBackActivity {
}
