package com.jaltato.pageindicator;

/**
 * A pager adapter that names its pages, for TitlePageIndicator.
 */
public interface TitleProvider {
    String getTitle(int position);
}
