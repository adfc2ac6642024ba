/*
 * Plain holder for one menu entry: a label, an icon value and an id.
 */
package org.linphone.vonecall.model;

public class MenuItem {
    public String name;
    public int icon;
    public int id;
}
