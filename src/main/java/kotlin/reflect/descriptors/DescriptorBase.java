/*
 * Base descriptor contract that combines a name, an original name, annotations and an equivalence
 * test.
 */
package kotlin.reflect.descriptors;

public interface DescriptorBase extends Annotated, Named, FastCopyAruments {
    boolean isEquivalentTo(Object descriptor);

    String getName();

    String getOriginalName();

    @Override
    int hashCode();
}
