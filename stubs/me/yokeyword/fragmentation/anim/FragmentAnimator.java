// Stand-in for Fragmentation's FragmentAnimator (me.yokeyword:fragmentation, not served by any
// registry here): the page transition a SupportFragment asks for; this stand-in runs pages without
// animation, so it holds none.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
