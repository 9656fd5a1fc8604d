package unnamed;

/**
 * Pairs a ViewHost with an int position; both fields are public and mutable.
 */
public final class ViewRef
{
	public ViewHost target;
	public int position;
	
	public ViewRef(ViewHost target, int position)
	{
		this.target = target;
		this.position = position;
	}
}
