package unnamed;

/** Rebuilds (node mode 0) or saves (mode 1) one object of a list. */
public interface ItemSerializer
{
  Object serializeObject( DataNode node, Object object );
}
