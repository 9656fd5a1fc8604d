package unnamed;

/**
 * The view that a ViewRef points at. Nothing calls a member on it, so it declares none.
 */
public interface ViewHost
{
}
