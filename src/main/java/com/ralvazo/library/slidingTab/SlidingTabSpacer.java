/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralvazo.library.slidingTab;

class SlidingTabSpacer {

}
