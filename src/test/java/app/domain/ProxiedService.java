package app.domain;

/** A service that is reached only through its generated proxy class. */
public class ProxiedService {
}
