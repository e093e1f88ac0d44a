// Stand-in for Firebase encoders' Protobuf field annotation type (shrunk name e_2).
package app.helpers;

public interface e_2 {
}
