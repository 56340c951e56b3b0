// Stand-in for advrecyclerview's RefactoredDefaultItemAnimator: default add/remove/move animations.
package com.h6ah4i.android.widget.advrecyclerview.animator;

public class RefactoredDefaultItemAnimator extends GeneralItemAnimator {
}
