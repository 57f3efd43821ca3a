// Stand-in for the maker's Thor gateway library: status of a successful call (the account library
// reads nothing from it).
package com.jalnelix.android.lib.protocol.thor;

public class ThorStatus {
}
