/* Stand-in for the Hyphenate chat SDK's EMMucSharedFile: a file shared in a group (the app only names the type). */
package com.hyphenate.chat;

public class EMMucSharedFile {
}
