/*
 * Adds nothing to TitleBackActivity; its label is its only difference.
 */
package com.minebex.mpvideo.activity;

public class SendFeedbackActivity extends TitleBackActivity {
}
