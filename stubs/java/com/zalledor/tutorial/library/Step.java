/*
 * Replacement for the tutorial library's page (the library is not served by any registry), in
 * stubs/: one tutorial page with a title, a text, an image and a background colour.
 */
package com.zalledor.tutorial.library;

public final class Step {
    final String title;
    final String content;
    final int drawable;
    final int backgroundColor;

    public Step(String title, String content, int drawable, int backgroundColor) {
        this.title = title;
        this.content = content;
        this.drawable = drawable;
        this.backgroundColor = backgroundColor;
    }
}
