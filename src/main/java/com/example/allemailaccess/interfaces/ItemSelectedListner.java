/*
 * Callback fired when an item has been selected.
 */
package com.example.allemailaccess.interfaces;

public interface ItemSelectedListner {
    void itemIsSelected();
}
