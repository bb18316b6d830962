// Stand-in for the LRecyclerView library's OnNetWorkErrorListener (tap on the network-error footer).
package com.github.jdsjlzx.interfaces;

public interface OnNetWorkErrorListener {
    void reload();
}
