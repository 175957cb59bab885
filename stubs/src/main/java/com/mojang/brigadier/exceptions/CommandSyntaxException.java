// Stand-in for Brigadier (not served here): a command line or value that can't be used; its
// message goes to whoever typed the line.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
