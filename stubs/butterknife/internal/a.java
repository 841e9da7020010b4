// Stand-in: short name of ButterKnife's DebouncingOnClickListener, as the bindings read back from a
// built app extend it.
package butterknife.internal;

public abstract class a extends DebouncingOnClickListener {
}
