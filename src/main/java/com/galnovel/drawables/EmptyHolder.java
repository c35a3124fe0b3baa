/*
 * Declares an empty class visible only within this package.
 */
package com.galnovel.drawables;

class EmptyHolder {
}
