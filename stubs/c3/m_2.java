// Stand-in for a class of a library branch merged into ValueConverter (its last kind casts to it);
// the code calls no member of it.
package c3;

public class m_2 {
}
