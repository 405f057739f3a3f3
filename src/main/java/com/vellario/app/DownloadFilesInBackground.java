/*
 * Declares an empty class with no members.
 */
package com.vellario.app;

public class DownloadFilesInBackground {
}
