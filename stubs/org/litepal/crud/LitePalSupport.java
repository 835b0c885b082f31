// Stand-in for LitePal's entity base class: the app's entities only extend it (no CRUD calls).
package org.litepal.crud;

public class LitePalSupport {
}
