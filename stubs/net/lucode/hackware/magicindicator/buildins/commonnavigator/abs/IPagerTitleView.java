/*
 * Stand-in for MagicIndicator's IPagerTitleView: a tab title view (a View) told how far it is
 * selected, from 0 (not at all) to 1 (fully), as the pager moves.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelectedFraction(float fraction);
}
